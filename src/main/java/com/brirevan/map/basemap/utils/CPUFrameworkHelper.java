/*
 * Checks the device processor by reading the start of /proc/cpuinfo and looking for an AArch64
 * marker, and separately by matching an ARM name in Build.CPU_ABI. isArm64 chains readCpuInfo and
 * isAarch64. countOccurrences counts a substring recursively into a static counter that persists
 * across calls.
 */
package com.brirevan.map.basemap.utils;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CPUFrameworkHelper {

  public static boolean isArm64() {
    //获取CPU型号信息
    String aArm64CPUInfor = readCpuInfo();
    Log.i("====3", "" + aArm64CPUInfor);
    countOccurrences(aArm64CPUInfor, "processor");

    //判断该型号信息是否为arm64
    if (aArm64CPUInfor != null) {
      if (isAarch64(aArm64CPUInfor)){

        return true;
      }
    }
    return false;
  }
  /*
   * 判断CPU是64为还是32位
   * 64则为true,否则是false
   *
   */

  public static boolean isAarch64(String cpuinfo) {
    // Only the spellings "AArch64" and "aarch64" match; others, such as all capitals, do not.
    return cpuinfo.contains("AArch64") || cpuinfo.contains("aarch64");
  }

  public boolean isArmCpuAbi() {
    if (Build.CPU_ABI != null){
      if (Build.CPU_ABI.contains("ARM") || Build.CPU_ABI.contains("arm")){
        Log.i("maptype", "b Build.CPU_ABI is" + Build.CPU_ABI);
        return true;
      }
      Log.i("maptype", "a Build.CPU_ABI is" + Build.CPU_ABI);
      return false;
    }
    Log.i("maptype", "Build.CPU_ABI is null");
    return false;
  }
  /**
   * 读取"/proc/cpuinfo"信息
   *
   */

  public static String readCpuInfo() {
    String result = "";
    try {
      // Only the first 1024 bytes are read, so a marker appearing later in the file is not seen.
      byte[] arg = new byte[1024];
      new RandomAccessFile("/proc/cpuinfo", "r").read(arg);
      String tmpCpu = new String(arg);
      // The buffer is zero-filled past the bytes read, so cutting at the first NUL drops the
      // unused tail; for example, 300 bytes read leaves 724 NUL characters that are trimmed.
      int endFlag = tmpCpu.indexOf('\0');
      if (endFlag != -1) {

        tmpCpu = tmpCpu.substring(0, endFlag);
      }
      return tmpCpu;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  private static int occurrences = 0;

  /**
   * Each match increments the shared counter and recurses on the text after that match, so
   * "processor 0 processor 1" adds 2. The returned value is the static total, which includes
   * counts from earlier calls.
   */
  public static int countOccurrences(String str, String strCount) {
    if (str.indexOf(strCount) == -1) {
      return 0;
    } else if (str.indexOf(strCount) != -1) {
      occurrences++;
      countOccurrences(str.substring(str.indexOf(strCount) + strCount.length()),strCount);
      return occurrences;
    }
    return 0;
  }

}
