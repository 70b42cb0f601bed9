/*
 * What the metadata call reports about one stored file, received by the client as the data of a
 * Result.
 */
package com.yd.oss.feign.response;

import lombok.Data;

@Data
public class ApiFileMetadataResponse {
    private String fileKey;      // 文件唯一标识
    private String fileName;     // 文件名
    private Long fileSize;       // 文件大小（字节）
    private String contentType;  // 文件类型
    private Long lastModified;   // 最后修改时间（毫秒时间戳）
}
