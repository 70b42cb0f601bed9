package com.yd.oss.feign.request;

import lombok.Data;

/**
 * Entry i names the class for sheet i, so the order must match the sheets.
 */
@Data
public class ApiOssExcelParseRequest {
     /**
     * 指定sheet类名
     * - null: 只解析第一个sheet，解析为默认ParseResult
     * - 单个元素: 只解析第一个sheet，使用指定的类名，解析为对应类型列表
     * - 多个元素: 顺序解析每个sheet，必须按顺序依次指定每个sheet的类名
     */
    private String[] sheetClassNames;
}
