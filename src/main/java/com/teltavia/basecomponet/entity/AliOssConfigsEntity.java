/*
 * Plain public fields filled from the server's answer: temporary credentials, endpoint and bucket,
 * plus the key prefix and base address used to name and link an uploaded object.
 */
package com.teltavia.basecomponet.entity;

/**
 * 阿里云OSS上传配置: STS credentials and target returned by the server for one upload.
 */
public class AliOssConfigsEntity {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String endpoint;
    public String bucket;
    /**
     * Object key prefix, e.g. "video/2020/"; the upload appends the time and the suffix.
     */
    public String dir;
    /**
     * Public base address of uploaded objects, without a trailing slash.
     */
    public String fileCdnUrl;
}
