/*
 * Accepts files whose names start with agreement_android and do not end in .html; the directory
 * argument is ignored.
 */
package com.pingan.wifi;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 协议文件过滤器
 * 
 */

public final class AgreementFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith("agreement_android")
				&& !filename.endsWith(".html");
	}
}
