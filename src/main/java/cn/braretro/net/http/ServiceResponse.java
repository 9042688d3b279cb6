package cn.braretro.net.http;

import java.io.Serializable;

/**
 * 返回结果对象
 */
public abstract class ServiceResponse implements Serializable {
}
