/*
 * Declares the feed recommendation service as a Thrift service interface, with a recItems call
 * mapping a RecRequest to a RecResponse.
 */
package com.dalbevik.rec.service.core;

import com.dalbevik.thrift.api.model.RecRequest;
import com.dalbevik.thrift.api.model.RecResponse;
import com.dalbevik.thrift.api.service.XxttRecService;

import org.apache.thrift.TException;
import org.springframework.stereotype.Service;

@Service
public interface FeedRecService extends XxttRecService.Iface{

    RecResponse recItems(RecRequest request) throws TException;

}
