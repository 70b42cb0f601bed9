package com.yd.oss.feign.response;

import lombok.Data;

@Data
public class ApiOssExportAppointmentExcelResponse {
    /**
     * Pass this key to the download, delete or metadata calls.
     */
    private String fileKey;  // OSS 文件键
    private String fileUrl;  // 文件访问 URL
}
