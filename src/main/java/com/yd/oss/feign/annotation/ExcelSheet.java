package com.yd.oss.feign.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Excel Sheet 注解，用于标注实体类对应的 Sheet 配置信息
 * <p>用于在多 Sheet 解析时标识实体类对应的工作表及数据解析策略</p>
 * <p>支持按 Sheet 索引或名称定位具体的工作表，并配置数据起始行等解析参数</p>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelSheet {

    /**
     * Sheet 索引（从 0 开始）
     * <p>使用 sheet 索引定位 Excel 工作表，0 表示第一个 sheet</p>
     * <p>与 {@link #sheetName()} 二选一</p>
     * <p>默认值为 0，解析第一个工作表</p>
     *
     * @return Sheet 索引，默认为 0
     */
    int sheetIndex() default 0;

    /**
     * Sheet 名称
     * <p>使用 sheet 名称定位 Excel 工作表，当设置此属性时优先级高于 {@link #sheetIndex()}</p>
     * <p>留空（默认）表示使用索引定位</p>
     *
     * @return Sheet 名称，默认为空字符串（使用索引）
     */
    String sheetName() default "";

    /**
     * 表格数据起始行索引（从 0 开始）
     * <p>指定数据表头所在的行，用于定位字段标题</p>
     * <p>默认值为 0，表示从第一行开始解析</p>
     *
     * @return 数据起始行索引，默认为 0
     */
    int dataStartRow() default 0;

    /**
     * 是否跳过空行
     * <p>设置为 true 时，空行将被自动跳过，不计入数据解析结果</p>
     * <p>默认为 true（自动跳过空行）</p>
     *
     * @return 是否跳过空行，默认为 true
     */
    boolean skipEmptyRows() default true;

    /**
     * 最大数据行数限制
     * <p>限制单个 sheet 最多处理的数据行数，防止意外读取过多数据导致内存溢出</p>
     * <p>设置为 -1 表示不限制数据行数，将读取到数据末尾</p>
     * <p>默认值为 1000 行</p>
     * <p><strong>注意:</strong> 若实际数据行数超过此值，将只读取前 {@link #maxRows()} 行数据</p>
     *
     * @return 最大数据行数，默认为 1000，-1 表示不限制
     */
    int maxRows() default 1000;

}
