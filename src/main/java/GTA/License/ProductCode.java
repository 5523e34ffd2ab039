/*
 * Holds one fixed string constant, PRODUCT_CODE, for other code to read.
 */
package GTA.License;

/**
 *
 * 产品编码
 *
 */
public class ProductCode {

	public static final String PRODUCT_CODE = "ozr9eMBj8xjmb56YpackQvK4w3/D1KWnd6hQaPPy/kpqhJfj5ICSuWLiWRXouJPX";

}
