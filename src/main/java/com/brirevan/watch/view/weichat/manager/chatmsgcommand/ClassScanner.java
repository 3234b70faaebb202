/*
 * Lists class names from the application's own dex file that contain a given substring and do not
 * match an exclude regular expression.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.log.LogUtil;

import dalvik.system.DexFile;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassScanner {

	@NonNull
	public static List<String> scanClasses(Context context, final String includeRegex, @NonNull String excludeRegex, @NonNull String specifiedClassName){
		List<String> classNames = new ArrayList<>();
		try {
			// Reads entries from the package at getPackageCodePath. Any failure is logged and the
			// names collected so far are returned, so callers get a possibly empty list rather
			// than an exception.
			DexFile dexfile = new DexFile(context.getPackageCodePath());
			Enumeration<String> enumeration = dexfile.entries();
			while (enumeration.hasMoreElements()) {
				String name = enumeration.nextElement();
				// includeRegex is tested with contains, a plain substring check, while
				// excludeRegex must match the whole name as a regular expression.
				if(name.contains(includeRegex) && !name.matches(excludeRegex)){
					classNames.add(name);
				}
			}
		}catch (Exception e){
			LogUtil.e(e);
		}
		return classNames;
	}


	public static List<String> scanClasses(Context context, final String includeRegex, @NonNull String excludeRegex){
		return scanClasses(context,includeRegex,excludeRegex,"");
	}

	public static List<String> scanClasses(Context context, final String includeRegex){
		// Supplies a fixed exclude pattern and an empty specifiedClassName.
		return scanClasses(context,includeRegex,".*//$.*","");
	}



}
