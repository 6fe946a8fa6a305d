package com.calratec.customer.network.config

enum class HttpCode(val code:Int){
    SUCCESS(200),//成功

    APP_UPDATE(426),//需要升级版本

    /**
     * Not an HTTP status; matches HttpError.errorCode, returned for non-HTTP failures.
     */
    DEFAULT_ERROR(2333333),

    UNAUTHORIZED(401),//认证失效，跳转登录

    NOT_FOUND(404),//找不到这个资源

    ILLEGAL_ARGUMENTS(500),//参数问题

    REFUSED(501),//呗拒绝，软限制

    CHECK_ERROR(403),//校验错误

}
