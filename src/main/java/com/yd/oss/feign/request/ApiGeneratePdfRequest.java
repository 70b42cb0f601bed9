package com.yd.oss.feign.request;

import lombok.Data;

/**
 * T is erased at runtime, so a receiver sees dataObject without its type.
 */
@Data
public class ApiGeneratePdfRequest<T> {
    /** 数据对象（泛型），用于渲染 PDF 模板 */
    private T dataObject;

    /** 可选的对象标识（用于隔离存储或标识数据来源） */
    private String objectId;

    /** 模板类型标识（用于确定使用哪个 PDF 模板） */
    private String templateType;
}
