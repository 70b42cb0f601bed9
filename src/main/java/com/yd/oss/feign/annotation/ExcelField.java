package com.yd.oss.feign.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Excel 字段注解，用于标注实体类字段与 Excel 单元格的映射关系
 * <p>支持标题定位和坐标定位两种方式，至少需要指定一种定位方式
 * 支持水平列表和垂直列表两种数据结构的识别和解析</p>
 *
 * <p>使用示例：</p>
 * <pre>
 * // String 类型字段 - 直接指定坐标
 * {@code @ExcelField(valueRow = 2, valueCol = 3)}
 *
 * // 日期类型字段 - 指定标题坐标 + 日期格式
 * {@code @ExcelField(
 *     titleRow = 2, titleCol = 1,
 *     dateFormat = "yyyy年MM月dd日")}
 *
 * // 水平列表字段
 * {@code @ExcelField(
 *     titleRow = 2, titleCol = 0,
 *     fieldType = FieldType.HORIZONTAL_LIST,
 *     listConfig = @ListConfig(startCol = 1, endCol = 4)
 * )}
 * // 结果: ["A", "B", "C", "D"]
 *
 * // 垂直列表字段 - 用于解析检查日期列表
 * {@code @ExcelField(
 *     titleRow = 24, titleCol = 0,
 *     fieldType = FieldType.VERTICAL_LIST,
 *     listConfig = @ListConfig(
 *         startRow = 25, endRow = 28,
 *         startCol = 0,
 *         elementType = LocalDate.class
 *     ),
 *     dateFormat = "yyyy-MM-dd"
 * )}
 * </pre>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelField {

    /**
     * 字段在 Excel 中的名称
     *
     * <p>用于标识字段，通常与实体类字段名保持一致</p>
     * <p>默认使用字段名</p>
     *
     * @return Excel 字段名称，默认为空字符串（使用字段名）
     */
    String name() default "";

    /**
     * 标题所在的行索引（0-based）
     *
     * <p>用于直接指定字段标题单元格的行位置</p>
     * <p>与 {@link #titleCol()} 配合使用，定位到标题单元格</p>
     * <p>默认值为 -1，表示不指定</p>
     *
     * @return 标题行索引，-1 表示未指定
     */
    int titleRow() default -1;

    /**
     * 标题所在的列索引（0-based）
     *
     * <p>用于直接指定字段标题单元格的列位置</p>
     * <p>与 {@link #titleRow()} 配合使用，定位到标题单元格</p>
     * <p>默认值为 -1，表示不指定</p>
     *
     * @return 标题列索引，-1 表示未指定
     */
    int titleCol() default -1;

    /**
     * 值所在的行索引（0-based），用于直接坐标定位方式
     * <p>与 {@link #valueCol()} 配合使用</p>
     *
     * @return 值行索引，-1 表示未指定
     */
    int valueRow() default -1;

    /**
     * 值所在的列索引（0-based），用于直接坐标定位方式
     * <p>与 {@link #valueRow()} 配合使用</p>
     *
     * @return 值列索引，-1 表示未指定
     */
    int valueCol() default -1;

    /**
     * 日期格式
     *
     * <p>用于指定 Excel 中日期字段的格式</p>
     * <p>仅当字段类型为 LocalDate、LocalDateTime、Date 时有效</p>
     * <p>默认格式：yyyy/MM/dd</p>
     *
     * @return 日期格式字符串，默认为 "yyyy/MM/dd"
     */
    String dateFormat() default "yyyy/MM/dd";

    /**
     * 字段是否必填
     *
     * <p>用于标记字段是否为必填字段</p>
     * <p>默认为非必填</p>
     *
     * @return 是否必填，默认为 false
     */
    boolean required() default false;

    /**
     * 默认值
     *
     * <p>当 Excel 中未找到字段值时使用的默认值</p>
     * <p>默认为空字符串</p>
     *
     * @return 默认值
     */
    String defaultValue() default "";

    /**
     * 字段类型
     *
     * @return 字段类型，默认为 SINGLE
     */
    FieldType fieldType() default FieldType.SINGLE;

    /**
     * 列表类型配置（仅当 fieldType 为 HORIZONTAL_LIST 或 VERTICAL_LIST 时有效）
     *
     * <p>当字段为列表类型（水平或垂直）时，需要配置列表的的详细参数</p>
     * <p>其他类型字段会忽略此配置</p>
     *
     * @return 列表配置注解
     */
    ListConfig listConfig() default @ListConfig;

    /**
     * 字段类型枚举（三种类型）
     *
     * <p>定义字段的数据结构和解析方式</p>
     * <p>单值、水平列表、垂直列表</p>
     *
     */
    enum FieldType {
        /**
         * 单个值
         *
         * <p>字段类型为单个值（如字符串、数字、日期等）</p>
         * <p>根据坐标或标题获取单个单元格值</p>
         */
        SINGLE,

        /**
         * 水平列表（一行内有多个值）
         *
         * <p>标题行的同一行内，多个值横向排列</p>
         */
        HORIZONTAL_LIST,

        /**
         * 垂直列表（多行，每行一个值）
         *
         * <p>多行数据，每行一个值，垂直排列</p>
         */
        VERTICAL_LIST
    }

    /**
     * 列表配置
     *
     * <p>用于配置列表类型字段的解析参数</p>
     * <p>包含列表的起始位置、结束位置、方向等配置</p>
     *
     */
    @interface ListConfig {

        /**
         * 列表起始行索引（0-based）
         *
         * <p>指定列表数据开始的行位置</p>
         * <p>如果不指定（-1），将根据标题行自动推断</p>
         *
         * @return 列表起始行索引，默认为 -1
         */
        int startRow() default -1;

        /**
         * 列表起始列索引（0-based）
         *
         * <p>指定列表数据开始的列位置</p>
         * <p>如果不指定（-1），将根据标题列自动推断</p>
         *
         * @return 列表起始列索引，默认为 -1
         */
        int startCol() default -1;

        /**
         * 列表结束行索引（0-based）
         *
         * <p>指定列表数据结束的行位置</p>
         * <p>如果不指定（-1），将解析到数据末尾</p>
         *
         * @return 列表结束行索引，默认为 -1
         */
        int endRow() default -1;

        /**
         * 列表结束列索引（0-based）
         *
         * <p>指定列表数据结束的列位置</p>
         * <p>如果不指定（-1），将解析到数据末尾</p>
         *
         * @return 列表结束列索引，默认为 -1
         */
        int endCol() default -1;

        /**
         * 列表方向
         *
         * <p>指定列表的排列方向</p>
         * <p>true 表示水平方向，false 表示垂直方向</p>
         * <p>默认为水平方向</p>
         *
         * @return 是否为水平方向，默认为 true
         */
        boolean horizontal() default true;

        /**
         * 列表元素类型
         *
         * <p>指定列表元素的数据类型</p>
         * <p>支持 String、Integer、Long、Double、LocalDate、LocalDateTime 等</p>
         * <p>默认为 String 类型</p>
         *
         * @return 列表元素类型，默认为 String.class
         */
        Class<?> elementType() default String.class;
    }
}
