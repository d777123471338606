/*
 * Holds, as a constant, the name of the custom permission used for JPush messages.
 */
package com.lanlalor.variousprivilege;

/**
 * 资源配置类
 *
 */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.lanlalor.variousprivilege.permission.JPUSH_MESSAGE";
	}
}
