package com.yd.oss.feign.response;

import lombok.Data;

import java.util.List;

@Data
public class ApiOssExcelParseResponse {
    /**
     * Element types are unchecked, so Jackson fills them with plain lists, maps and strings.
     */
    private List<List<?>> sheetDataList; // 每个已解析 sheet 一项，为该 sheet 的数据行
}
