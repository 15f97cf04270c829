/*
 * Stand-in for SwapData of the platform's core library (com.kanq.co.core), the client through
 * which the service calls the C++ program. The C++ program is a host program that is not rebuilt
 * here: send() writes the call as one line to standard output, and with no C++ program to
 * answer, the response stays empty.
 */
package com.kanq.co.core.intf;

public class SwapData {
    public Object reqState;

    private String funcName = "";
    private final StringBuilder funcParm = new StringBuilder();

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public StringBuilder getFuncParm() {
        return funcParm;
    }

    /**
     * Writes the function name followed by its parameter, e.g. RegisterWebMacro({...}).
     */
    public void send() {
        System.out.println(funcName + funcParm);
    }

    /**
     * No C++ program answers here, so the response is always empty.
     */
    public String getRespString() {
        return "";
    }
}
