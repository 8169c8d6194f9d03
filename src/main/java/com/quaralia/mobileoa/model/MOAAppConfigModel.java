/*
 * Describes one configurable app module; the name, type, class and URLs drive launching.
 */
package com.quaralia.mobileoa.model;

/**
 * 应用模块配置
 */
public class MOAAppConfigModel {
    public String moduleId, moduleName, type, className, packageName, imageUrl, webUrl, appUrl, params;
}
