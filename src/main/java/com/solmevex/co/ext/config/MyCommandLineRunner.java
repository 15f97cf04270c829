/*
 * At application start, scans the classpath under packName, in both directories and jar files, and
 * collects each class that has a method annotated with Description. For classes whose full name
 * contains "controller", each annotated method's describe, instructions, request type and URL
 * become a FunctionDto. The list, a server URL and a random ticket are sent as JSON through a
 * SwapData call named RegisterWebMacro, and the ticket is also kept in the static cache map.
 * Exceptions are logged and not rethrown.
 */
package com.solmevex.co.ext.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.kanq.co.core.intf.SwapData;
import com.kanq.co.core.log.LogsOut;
import com.solmevex.co.ext.utils.IpAddressUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 启动时向C++程序注册带 Description 注解的接口
 *
 */
@Component
public class MyCommandLineRunner implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(MyCommandLineRunner.class);

    /**
     * Shared static map; run stores the registration ticket here under "ticket", overwriting any
     * earlier value, and getCacheMap exposes it to other code.
     */
    private static Map cacheMap = new HashMap();

    public static Map getCacheMap() {
        return cacheMap;
    }

    /**
     * Root package to scan: dots become slashes for the resource lookup, and only classes whose
     * full name contains this string are loaded.
     */
    private String packName = "com.solmevex.co.ext";//处理的包名

    @Override
    public void run(ApplicationArguments args) {

        // The same ticket goes into cacheMap and into the payload; it is stored before scanning,
        // so it is set even when registration later fails.
        String uuid = UUID.randomUUID().toString();
        cacheMap.put("ticket", uuid);
        try {
            List<Class<?>> classes = new ArrayList<Class<?>>();

            /*包名转为资源路径*/
            String dirPath = packName.replaceAll("\\.", "/");
            // The loader may return several URLs for this path, such as a classes directory and
            // each jar holding the package; each is scanned into the same list.
            Enumeration<URL> dirs = Thread.currentThread().getContextClassLoader().getResources(dirPath);
            boolean isRecursive = true;//是否需要遍历子包路径注解
            Class<? extends Description> annotation = Description.class;
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                String protocol = url.getProtocol();
                // Decoding turns escapes such as %20 back into characters so that File can open
                // the directory path.
                String filePath = URLDecoder.decode(url.getFile(), "UTF-8");
                if ("file".equals(protocol)) {
                    getClassList(classes, packName, filePath, isRecursive, annotation);
                } else if ("jar".equals(protocol)) {
                    getClassList(classes, packName, url, isRecursive, annotation);
                }
            }
            if (CollectionUtils.isNotEmpty(classes)) {
                List<FunctionDto> list = new ArrayList<>();
                for (Class<?> aClass : classes) {
                    // This is a case-sensitive substring match on the full name, e.g.
                    // com.solmevex.co.ext.controller.UserApi passes while
                    // com.solmevex.co.ext.service.Foo is skipped even if annotated.
                    if (!aClass.getName().contains("controller")) continue;
                    Method[] declaredMethods = aClass.getDeclaredMethods();
                    for (Method declaredMethod : declaredMethods) {
                        FunctionDto functionDto = new FunctionDto();
                        if (declaredMethod.isAnnotationPresent(Description.class)) {
                            Description methodAnno = declaredMethod.getAnnotation(Description.class);

                            functionDto.setDescribe(methodAnno.describe());
                            functionDto.setFunctionName(methodAnno.instructions());
                            functionDto.setRequestType(methodAnno.requestType());
                            functionDto.setRequestUrl(methodAnno.requestUrl());
                            list.add(functionDto);
                        }
                    }
                }
                Map<String, Object> map = new HashMap<>();
                String pathUrl = "";
                if (PropsUtils.pathUrl.contains("10086")) {
                    try {
                        pathUrl = IpAddressUtils.getIpAddress();
                    } catch (Exception e) {
                        LogsOut.error("MyCommandLineRunner--=--解析获取本机ip错误！");
                    }
                    // A failed or empty lookup is only logged; registration still proceeds with
                    // serverUrl empty, or null if the lookup returned null.
                    if (pathUrl == null || pathUrl.equals("")) {
                        LogsOut.error("MyCommandLineRunner--=--解析获取本机ip错误！请在配置文件中配置地址（props.pathUrl），当前pathUrl={}", pathUrl);
                    } else {
                        pathUrl = "http://" + pathUrl + ":" + PropsUtils.port;
                    }
                } else {
                    pathUrl = PropsUtils.pathUrl;
                }
                map.put("serverUrl", pathUrl);
                map.put("ticket", uuid);
                map.put("api", list);
                if (list.size() > 0) {
                    SwapData swapData = new SwapData();
                    swapData.reqState = null;
                    swapData.setFuncName("RegisterWebMacro");
                    // The JSON holds serverUrl, ticket and api in HashMap order, which is not
                    // fixed, and is then wrapped as "(" + json + ")" for the RegisterWebMacro
                    // call.
                    String result = new ObjectMapper().writeValueAsString(map);
                    swapData.getFuncParm().append("(").append(result).append(")");
                    swapData.send();
                    // The response is only logged at debug level and not checked, so a rejected
                    // registration does not stop startup.
                    LogsOut.debug("C++程序返回接口注册结果：[{}]", swapData.getRespString());
                }
            }
        } catch (Exception e) {
            LogsOut.error("C++程序接口注册错误，错误信息：", e);
        }
    }

    /**
     * 从包package中获取所有的Class
     *
     * @param classList    纪录对象  完整类路径名
     * @param packName     包名
     * @param filePath     本机物理地址
     * @param isRecursive  是否递归
     * @param annotation   注解
     */
    public static void getClassList(List<Class<?>> classList, String packName, String filePath, boolean isRecursive, Class<? extends Description> annotation) {
        // fileFilterClass yields null for a blank path, and listFiles gives null when the path is
        // not a readable directory; in both cases nothing is added.
        File[] files = fileFilterClass(filePath);
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    String className = getClassName(packName, file.getName());
                    // For package com.solmevex.co.ext.controller and file Api.class the name is
                    // com.solmevex.co.ext.controller.Api; a file named just ".class" gives a blank
                    // name and is skipped.
                    if (!StringUtils.isBlank(className) && className.contains(packName)) {
                        addClass(classList, className, null);
                    }
                } else if (file.isDirectory()) {
                    String subPackName = packName + "." + file.getName();
                    String subPath = filePath + "/" + file.getName();
                    getClassList(classList, subPackName, subPath, isRecursive, annotation);
                }
            }
        }
    }

    /**
     * 从包package中获取所有的Class
     *
     * @param classList    纪录对象  完整类路径名
     * @param packName     包名
     * @param url          jar路径
     * @param isRecursive  是否递归查找子包路径的注解
     * @param annotation   注解
     */
    public static void getClassList(List<Class<?>> classList, String packName, URL url, boolean isRecursive, Class<? extends Description> annotation) {
        try {
            // The whole jar is enumerated, not only entries under the package path, so the
            // contains test on packName does the narrowing.
            JarURLConnection jarURLConnection = (JarURLConnection) url.openConnection();
            JarFile jarFile = jarURLConnection.getJarFile();
            Enumeration<JarEntry> jarEntries = jarFile.entries();
            while (jarEntries.hasMoreElements()) {
                JarEntry jarEntry = jarEntries.nextElement();
                String jarEntryName = jarEntry.getName();
                // For example, "com/solmevex/co/ext/Foo.class" becomes "com.solmevex.co.ext.Foo.class",
                // and cutting at the last dot leaves "com.solmevex.co.ext.Foo".
                String classAllName = jarEntryName.replaceAll("/", "\\.");
                if (classAllName.endsWith(".class")) {
                    int lastIndex = classAllName.lastIndexOf(".");
                    String className = classAllName.substring(0, lastIndex);
                    if (!StringUtils.isBlank(className) && className.contains(packName)) {
                        addClass(classList,  className, annotation);
                    }
                }
            }
        } catch (Exception e) {
            LogsOut.error("---jar--error --", e);
        }
    }

    private static File[] fileFilterClass(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return null;
        }
        File file = new File(filePath);
        return file.listFiles(new FileFilter() {
            public boolean accept(File file) {
                // && binds tighter than ||, so this keeps .class files plus every subdirectory,
                // which lets getClassList recurse.
                return (file.isFile() && file.getName().endsWith(".class") || file.isDirectory());
            }
        });
    }

    private static String getClassName(String path, String fileName) {
        String name = "";
        int lastIndex = fileName.lastIndexOf(".");
        // lastIndex > 0 rejects names without a dot or whose only dot is the first character,
        // returning the empty string.
        if (lastIndex > 0) {
            name = path + "." + fileName.substring(0, lastIndex);
        }
        return name;
    }

    /**
     * @param classList  纪录对象
     * @param className  类名称，完整包名
     * @param annotation 注解类
     */
    private static void addClass(List<Class<?>> classList, String className, Class<? extends Description> annotation) {
        try {
            if (!StringUtils.isBlank(className)) {
                Class<?> classObject = null;
                try {
                    // Class.forName loads and initializes the class with this class's loader, so
                    // static initializers of scanned classes run here.
                    classObject = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    LogsOut.error("----class1:" + className + "--cannot class.forname");
                }
                if (classObject != null) {
                    Method[] declaredMethods = classObject.getDeclaredMethods();
                    for (Method declaredMethod : declaredMethods) {
                        // Returning on the first annotated method adds each class once per call,
                        // however many of its methods carry Description.
                        if (declaredMethod.isAnnotationPresent(Description.class)) {
                            classList.add(classObject);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception while inspecting the class is logged with the same message and
            // the class is skipped.
            LogsOut.error("----class1:" + className + "--cannot class.forname");
        }
    }

}
