/*
 * Boots the whole application on port 18086 and captures standard output, where each call to the
 * C++ program prints as one line such as RegisterWebMacro({...}). The registration test parses
 * those lines back into JSON and checks the ticket, serverUrl and api list. It then runs the
 * runner again with a changed pathUrl. The echo test posts bodies through the real HTTP stack and
 * compares the exact response text.
 */
package com.solmevex.co.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solmevex.co.ext.config.MyCommandLineRunner;
import com.solmevex.co.ext.config.PropsUtils;
import com.solmevex.co.ext.utils.IpAddressUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * DEFINED_PORT with a fixed port lets the expected serverUrl be spelled out, so port 18086 must be
 * free when the tests run.
 */
@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = "server.port=18086")
class ApplicationTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Autowired
    private MyCommandLineRunner runner;

    @Autowired
    private TestRestTemplate rest;

    /**
     * Keeps every captured line that starts with RegisterWebMacro(, then drops that prefix and the
     * last character, the closing parenthesis, leaving only the JSON argument. The capture
     * includes startup output, so the registration sent at application start is found too.
     */
    private List<JsonNode> registrations(CapturedOutput output) throws Exception {
        List<JsonNode> calls = new ArrayList<>();
        for (String line : output.getOut().lines().filter(l -> l.startsWith("RegisterWebMacro(")).collect(Collectors.toList())) {
            calls.add(mapper.readTree(line.substring("RegisterWebMacro(".length(), line.length() - 1)));
        }
        return calls;
    }

    @Test
    void startRegistersTheExampleMacro(CapturedOutput output) throws Exception {
        List<JsonNode> calls = registrations(output);
        // Startup is expected to send exactly one registration.
        assertEquals(1, calls.size());
        JsonNode call = calls.get(0);
        // The ticket sent must match the one the runner cached under the key ticket.
        assertEquals(MyCommandLineRunner.getCacheMap().get("ticket"), call.get("ticket").asText());
        String ip = IpAddressUtils.getIpAddress();
        // The address must be in dotted IPv4 form; if it is not, the failure message is the
        // address itself.
        assertTrue(ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"), ip);
        assertEquals("http://" + ip + ":18086", call.get("serverUrl").asText());
        assertEquals("{\"describe\":\"Example macro: echoes the busi id\",\"functionName\":\"exampleEcho\","
                + "\"requestType\":\"POST\",\"requestUrl\":\"/example/echo\"}", call.get("api").get(0).toString());
        assertEquals(1, call.get("api").size());

        // A pathUrl without 10086 is sent as it is, with a new ticket.
        String pathUrl = PropsUtils.pathUrl;
        PropsUtils.pathUrl = "http://localhost:9000";
        try {
            // Calls run directly to get a second registration without restarting the context. The
            // finally block restores the static pathUrl, because every test in the same JVM shares
            // it.
            runner.run(null);
        } finally {
            PropsUtils.pathUrl = pathUrl;
        }
        calls = registrations(output);
        // Output now holds both registrations, so the last one is the new one.
        JsonNode again = calls.get(calls.size() - 1);
        assertEquals("http://localhost:9000", again.get("serverUrl").asText());
        assertEquals(MyCommandLineRunner.getCacheMap().get("ticket"), again.get("ticket").asText());
        // Each run creates a new ticket and updates the cache to it.
        assertNotEquals(call.get("ticket"), again.get("ticket"));
    }

    private JsonNode post(String body) throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The body string is sent as is with a JSON content type. The reply is read as text and
        // parsed again, so comparing toString also checks key order.
        return mapper.readTree(rest.postForObject("/example/echo", new HttpEntity<>(body, headers), String.class));
    }

    @Test
    void exampleMacroAnswersTheRequest() throws Exception {
        // With user, busi and func present, er is 0 and obj holds the busi control with the number
        // 42. Without busi, the controller returns the error that setRequest built.
        assertEquals("{\"er\":0,\"obj\":[{\"id\":\"busi\",\"val\":42}]}",
                post("{\"user\":1,\"busi\":42,\"func\":\"exampleEcho\"}").toString());
        assertEquals("{\"er\":1,\"msg\":\"busi id is null\",\"obj\":[]}",
                post("{\"user\":1,\"func\":\"exampleEcho\"}").toString());
    }
}
