package com.yd.oss.feign.dto;

import lombok.Data;

@Data
public class ExportResult {
    private String fileName;     // 导出文件名
    private String fileKey;      // OSS 文件键（uploadToOss 时）
    private String fileUrl;      // OSS 访问 URL（uploadToOss 时）
    /**
     * Jackson carries byte[] in JSON as a Base64 string.
     */
    private byte[] fileContent;  // 文件内容（不上传 OSS 时）
}
