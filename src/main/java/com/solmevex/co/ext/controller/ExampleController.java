/*
 * Serves POST /example/echo. It loads the JSON body into a ParmImpl and, when that succeeds, adds
 * a control busi whose value is the request's busi id. The Description annotation makes the method
 * a registered macro.
 */
package com.solmevex.co.ext.controller;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solmevex.co.ext.config.Description;
import com.solmevex.co.ext.sdk.ParmImpl;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例接口：启动时注册为C++程序的web宏，回写请求的业务号
 */
@RestController
public class ExampleController {

    @Description(describe = "Example macro: echoes the busi id", instructions = "exampleEcho", requestType = "POST", requestUrl = "/example/echo")
    @PostMapping("/example/echo")
    public ParmImpl echo(@RequestBody ObjectNode request) {
        ParmImpl parm = new ParmImpl();
        // A nonzero result means a required field is missing, and the ParmImpl already holds er 1
        // and the message, so it is returned as is. A body without busi gives "busi id is null".
        if (parm.setRequest(request) != 0) {
            return parm;
        }
        parm.setCtrlVal("busi", parm.getBusi());
        return parm;
    }
}
