package com.prilevio.user;

import org.dalviren.ioc.annotations.route.Module;

/**
 * 账户管理组件
 */
@Module("User")
public class User {
}
