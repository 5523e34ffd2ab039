package com.talvirio.component.utils;

/**
 * 口令字编码接口。
 */
public interface PasswordEncoder {

    /**
     * Encode the raw password. Generally, a good encryption algorithm shall be applied.
	 *
     * @param rawPass plain text to encrypt
     * @return Encoded passwords
     */
    String encodePassword(String rawPass);

    /**
     * Encode the raw password. Generally, a good encryption algorithm shall be applied.
	 *
     * @param rawPass plain text to encrypt
     * @param salt    The salt sent to a merging password generator
     * @return Encoded passwords
     */
    String encodePassword(String rawPass, String salt);

    /**
     * Verify that the raw password is the same as the encoded password. To achieve this, the raw password is encoded in
     * the same way that was used when the presented password was originally encoded, and then the two passwords are compared.
     *
     * @param encPass Encoded password
     * @param rawPass Plain text password to compare
     * @return Return true if matched; otherwise return false
     */
    boolean isPasswordValid(String encPass, String rawPass);

    /**
     * Verify that the raw password is the same as the encoded password. To achieve this, the raw password is encoded in
     * the same way that was used when the presented password was originally encoded, and then the two passwords are compared.
     *
     * @param encPass Encoded password
     * @param rawPass Plain text password to compare
     * @param salt    Use salt to merge passwords
     * @return Return true if matched; otherwise return false
     */
    boolean isPasswordValid(String encPass, String rawPass, String salt);
}
