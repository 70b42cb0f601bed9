/*
 * Outcome of an import: accepted rows keyed by header text, plus one message for each rejected
 * row.
 */
package com.yd.oss.feign.result;

import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class ImportResult {
    private List<String> headers;                // 表头
    private List<Map<String, String>> dataList;  // 数据行：表头 -> 单元格文本
    private List<String> errorMessages;          // 校验错误信息
}
