/*
 * Builds string keys from fixed prefixes: each id-taking method puts its prefix in front of the
 * id, and the three no-argument methods return a fixed key as it is. Every method is static and no
 * state is kept, so calls through the Spring bean named keyManager and direct static calls give
 * the same results.
 */
package com.talvirio.component.cache;

import org.springframework.stereotype.Component;

@Component("keyManager")
public class KeyManager {
	
	private static final String WRITE_KEY = "WRITE";

	private static final String READER_KEY = "READER";
	
	private static final String DICTIONARY_KEY = "DICTIONARY_";
	
	private static final String THEORETICAL_TEACHER_KEY = "THEORETICAL_TEACHER_";
	
	private static final String THEORETICAL_CLASS_KEY = "THEORETICAL_CLASS_";
	
	private static final String THEORETICAL_STARTCLASSPLAN_KEY = "THEORETICAL_STARTCLASSPLAN_";
	
	private static final String THEORETICAL_UPDATE_KEY = "THEORETICAL_UPDATE_";
	
	private static final String THEORETICAL_ADD_KEY = "THEORETICAL_ADD_";
	
	private static final String THEORETICAL_LOCK_KEY = "THEORETICAL_LOCK";

	
	/**
	 * Joins the parent and child code with an underscore, so ("COLOR", "2") gives
	 * "DICTIONARY_COLOR_2"; a null part is appended as the text "null".
	 */
	public static String getDictionaryKey(String parentCode,String code){
		return new StringBuilder(DICTIONARY_KEY).append(parentCode).append("_").append(code).toString();
	}
	
	/**
	 * With id "42" this gives "THEORETICAL_CLASS_42"; the other id-based keys follow the same
	 * pattern with their own prefix.
	 */
	public static String getTheoreticalClassKey(String id){
		return new StringBuilder(THEORETICAL_CLASS_KEY).append(id).toString();
	}
	
	public static String getTheoreticalTeacherKey(String id){
		return new StringBuilder(THEORETICAL_TEACHER_KEY).append(id).toString();
	}
	
	public static String getTheoreticalStartclassplanKey(String id){
		return new StringBuilder(THEORETICAL_STARTCLASSPLAN_KEY).append(id).toString();
	}
	
	public static String getTheoreticalUpdateKey(String id){
		return new StringBuilder(THEORETICAL_UPDATE_KEY).append(id).toString();
	}
	
	public static String getTheoreticalAddKey(String id){
		return new StringBuilder(THEORETICAL_ADD_KEY).append(id).toString();
	}
	
	public static String getReaderKey(){
		return READER_KEY;
	}

	public static String getWriteKey(){
		return WRITE_KEY;
	}
	
	public static String getTheoreticalLockKey(){
		return THEORETICAL_LOCK_KEY;
	}
}
