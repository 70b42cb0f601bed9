package com.yd.oss.feign.response;

import lombok.Data;

@Data
public class ApiUploadResponse {
    /**
     * Later download, delete, exists and metadata calls take this key, not fileName.
     */
    private String fileKey;   // 文件唯一标识
    private String fileName;  // 原始文件名
    private Long fileSize;    // 文件大小（字节）
    private String fileUrl;   // 文件访问 URL
}
