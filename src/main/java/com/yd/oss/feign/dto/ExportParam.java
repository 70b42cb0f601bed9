/*
 * Holds export options: the field names to include, the output file name, and whether and where to
 * upload to OSS.
 */
package com.yd.oss.feign.dto;

import lombok.Data;

import java.util.List;

@Data
public class ExportParam {
    private List<String> fieldNames;  // 需要导出的字段名称列表
    private String fileName;          // 导出文件名
    private Boolean uploadToOss = false; // 是否上传到OSS，默认不上传
    private String ossPath = "exports/excel/"; // OSS存储路径，默认路径
}
