/*
 * Matches resource files whose names start with the jar resource base name but do not end with the
 * current version suffix plus jar suffix.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.util.JarUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Jar资源文件过滤器，匹配前缀相同但后缀不是当前版本的文件
 * 
 */

public final class ConfigFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		// The suffix is rebuilt from JarUtils on every call, so a change in JarUtils takes effect
		// at once.
		String suffix = JarUtils.getJarVersionSuffix() + JarUtils.getJarSuffix();
		return filename.startsWith(JarUtils.getResBaseName())
				&& !filename.endsWith(suffix);
	}
}
