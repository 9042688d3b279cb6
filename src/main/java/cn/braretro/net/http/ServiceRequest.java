package cn.braretro.net.http;

/**
 * 请求对象
 */
public abstract class ServiceRequest {
}
