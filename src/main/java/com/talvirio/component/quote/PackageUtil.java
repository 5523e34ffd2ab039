/*
 * Builds a classpath*: pattern from the package name and reads each matching .class file's
 * metadata to collect class names without loading the classes. I/O failures surface as a
 * BusinessException.
 */
package com.talvirio.component.quote;

import com.talvirio.component.exception.BusinessException;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.util.ClassUtils;

/**
 * Finds the names of the classes in a package and its subpackages, in class folders and jars on
 * the classpath.
 */
public class PackageUtil {

	public static Set<String> findPackageClass(String packageName) {
		// The LinkedHashSet keeps the order in which classes were found, and a class found under
		// two roots is listed once.
		Set<String> classNames = new LinkedHashSet<String>();
		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		MetadataReaderFactory readerFactory = new CachingMetadataReaderFactory(resolver);
		String pattern = new StringBuilder(PathMatchingResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX)
				.append(ClassUtils.convertClassNameToResourcePath(packageName)).append("/**/*.class").toString();
		try {
			for (Resource resource : resolver.getResources(pattern)) {
				classNames.add(readerFactory.getMetadataReader(resource).getClassMetadata().getClassName());
			}
		} catch (IOException e) {
			// Only the message is carried into the BusinessException.
			throw new BusinessException(e.getMessage());
		}
		return classNames;
	}
}
