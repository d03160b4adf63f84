/*
 * Registers a Spring service bean that declares no fields or methods.
 */
package com.dalbevik.rec.service.service;

import org.springframework.stereotype.Service;

@Service
public class UserProfileService {
}
