/*
 * Parses "host:port" strings into ServerConfig entries. Each entry is split on ":" and must have
 * exactly two parts and a numeric port. It must also pass isHostAndPortAvailable, which checks
 * only the form of the values. Bad entries are logged and skipped. The first accepted host
 * containing ".com" becomes the domain that buildServerConfigList stamps on every config it
 * builds.
 */
package com.brirevan.imphone.util;

import android.text.TextUtils;

import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Im工具类
 */
public class ImUtil {

  private static final String TAG = "ImUtil";


  public static String findAvailableComDomain(String[] services) {
    String domain = null;
    if (services != null && services.length > 0) {

      for (String service : services) {
        LogUtil.d(TAG," server info : "+service);
        String[] split = service.split(":");
        // An IPv6-style entry splits into more than two parts, and "host:" splits into one because
        // split drops trailing empty strings, so both are skipped without a log line.
        if (split.length == 2) {
          try {
            String hostName = split[0];
            int port = Integer.parseInt(split[1]);
            if (isHostAndPortAvailable(hostName, port)) {
              if (!hostName.contains(".com")){
                continue;
              }
              domain = hostName;
              break;
            } else {
              LogUtil.e(TAG,"hostname:"+hostName+",port:"+port);
            }
          } catch (Exception e){
            LogUtil.e(TAG,e);
          }
        }
      }
    }
    return domain;
  }


  public static List<ServerConfig> buildServerConfigList(String[] serverList){

    List<ServerConfig> list = new ArrayList<>();

    String domain = null;
    if (serverList != null && serverList.length > 0) {

      for (String service : serverList) {
        LogUtil.d(TAG," server info : "+service);
        String[] split = service.split(":");
        if (split.length == 2) {
          try {
            String hostName = split[0];
            int port = Integer.parseInt(split[1]);
            if (isHostAndPortAvailable(hostName, port)) {
              if (!hostName.contains(".com")){
                continue;
              }
              domain = hostName;
              break;
            } else {
              LogUtil.e(TAG,"hostname:"+hostName+",port:"+port);
            }
          } catch (Exception e){
            LogUtil.e(TAG,e);
          }
        }
      }

      if (domain == null){
        LogUtil.e(TAG," domain is null ");
        return null;
      }
      //组装
      for (String service : serverList) {
        LogUtil.d(TAG," server info : "+service);
        String[] info = service.split(":");
        if (info.length == 2) {
          try {
            String hostName = info[0];
            int port = Integer.parseInt(info[1]);
            if (isHostAndPortAvailable(hostName, port)) {

              ServerConfig serverConfig = new ServerConfig();
              serverConfig.setDomain(domain);
              if (hostName.contains(".com")){
                serverConfig.setIp("");
              } else {
                serverConfig.setIp(hostName);
              }
              serverConfig.setPort(port);
              serverConfig.setType(1);

              LogUtil.d(TAG,"serverConfig: "+serverConfig.toString());
              list.add(serverConfig);
            } else {
              LogUtil.e(TAG,"hostname:"+hostName+",port:"+port);
            }
          } catch (Exception e){
            LogUtil.e(TAG,e);
          }
        }
      }
    }

    return list;
  }


  /**
   * Checks only the form of the values: a non-empty host and a port from 1 to 65535 (0xFFFF). No
   * network access is made.
   */
  private static boolean isHostAndPortAvailable(String hostName, int port){
    return !TextUtils.isEmpty(hostName) && port > 0 && port <= 0xFFFF;
  }


}
