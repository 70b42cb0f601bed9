package com.yd.oss.feign.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * PDF 字段注解，用于标注实体类字段名称，区别于其他字段
 * <p>该注解用于在 PDF 模板渲染时，精确标识需要渲染到 PDF 中的字段</p>
 * <p>仅当字段上添加此注解时，才会被 PDF 渲染引擎解析和处理</p>
 * <p>这样可以精确控制哪些字段需要渲染到 PDF 文本中</p>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PdfField {

    /**
     * PDF 字段名称（注要对应模板字段名称）
     * <p>指定在 PDF 模板或渲染输出中使用的字段名称</p>
     * <p>当需要将字段映射到不同的 PDF 字段名时使用</p>
     * <p>默认为空字符串，表示使用实体类的字段名</p>
     *
     * @return PDF 字段名称，默认为空字符串（使用字段名）
     */
    String value() default "";

}
