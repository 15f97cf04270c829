/*
 * Finds a local IPv4 address by scanning the network interfaces, returning the first match or an
 * empty string.
 */
package com.solmevex.co.ext.utils;

import com.kanq.co.core.log.LogsOut;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class IpAddressUtils {
    public static String getIpAddress() {

        try {
            Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface.getNetworkInterfaces();
            InetAddress ip = null;

            while (allNetInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = allNetInterfaces.nextElement();
                // Loopback, virtual and down interfaces are skipped; among those left, the first
                // IPv4 address wins, following the order in which the platform lists interfaces
                // and addresses.
                if (!netInterface.isLoopback() && !netInterface.isVirtual() && netInterface.isUp()) {
                    Enumeration<InetAddress> addresses = netInterface.getInetAddresses();

                    while (addresses.hasMoreElements()) {
                        ip = addresses.nextElement();
                        if (ip != null && ip instanceof Inet4Address) {
                            return ip.getHostAddress();
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception during the scan is logged here, and the method then falls back to the
            // empty string.
            LogsOut.error("IP地址获取失败" + e.toString());
        }
        return "";
    }
}
