package com.prilevio.service;

import org.dalviren.ioc.annotations.route.Module;

/**
 * @module-name Service
 * @package-name com.prilevio.service
 */
@Module("Service")
public class Service {
}
