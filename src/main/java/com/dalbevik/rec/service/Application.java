/*
 * Boots Spring and turns the FeedRecService bean into a Thrift endpoint. recServlet wraps the bean
 * in the generated XxttRecService processor. TServlet then decodes each POSTed body, calls the
 * matching service method and writes the encoded reply back.
 */
package com.dalbevik.rec.service;

import com.dalbevik.rec.service.core.FeedRecService;
import com.dalbevik.thrift.api.service.XxttRecService;

import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.server.TServlet;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;

/**
 * Starts the service and serves FeedRecService as XxttRecService over HTTP at /rec.
 */
@SpringBootApplication
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }

    @Bean
    public ServletRegistrationBean<TServlet> recServlet(FeedRecService feedRecService) {
        // Clients must speak TCompactProtocol as well, as ApplicationTest's client does over
        // THttpClient; a client using another Thrift protocol could not be decoded here.
        TServlet servlet = new TServlet(new XxttRecService.Processor<>(feedRecService), new TCompactProtocol.Factory());
        return new ServletRegistrationBean<>(servlet, "/rec");
    }
}
