package com.yd.oss.feign.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Excel 集合字段注解，用于标注表头下方多行数据对应的实体集合字段
 * <p>分组方式见 {@link GroupMode}，使用时必须指定集合元素的实体类类型</p>
 *
 * @see ExcelField
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelCollection {

    /**
     * 集合元素的实体类类型
     *
     * <p>该类必须包含字段标注，用于描述每一行数据的结构</p>
     *
     * @return 实体类类型
     */
    Class<?> type();

    /**
     * 起始行索引（从 0 开始）
     *
     * <p>指定集合数据在 Excel 中的起始行位置</p>
     *
     * @return 起始行索引
     */
    int startRow();

    /**
     * 结束行索引（从 0 开始）
     *
     * <p>默认值为 -1，表示自动到数据末尾或下一个标识之前</p>
     *
     * @return 结束行索引，-1 表示自动确定
     */
    int endRow() default -1;

    /**
     * 单行跨度
     *
     * <p>默认值为 1，表示每个数据项占用 1 行</p>
     *
     * @return 单行跨度
     */
    int rowSpan() default 1;

    /**
     * 数据分组模式
     *
     * <p>控制如何将多行数据分组为集合</p>
     *
     * @return 分组模式枚举，默认为 SINGLE_ROW
     * @see GroupMode
     */
    GroupMode groupMode() default GroupMode.SINGLE_ROW;

    /**
     * 分组键字段名
     *
     * <p>在 GROUP_BY_KEY 模式下，使用此字段的值来分组数据</p>
     * <p>相同键值的行会被归为一组</p>
     *
     * @return 分组键字段名，默认为空字符串
     */
    String groupKey() default "";

    /**
     * 结束标识字段名
     *
     * <p>用于标识数据的结束</p>
     *
     * @return 结束标识字段名，默认为空字符串
     */
    String endFlagField() default "";

    /**
     * 下一个流水起始标题
     *
     * <p>用于标识下一项数据开始的标题关键字</p>
     *
     * @return 下一个流水起始标题，默认为空字符串
     */
    String nextFieldTitle() default "";

    /**
     * 数据分组模式枚举
     *
     * <p>定义多行数据如何聚合为集合字段的值</p>
     * <p>适用于不同的数据结构模式和业务需求</p>
     */
    enum GroupMode {
        /**
         * 按行分组（默认）
         *
         * <p>每行作为一个对象</p>
         */
        SINGLE_ROW,

        /**
         * 按固定行数分组
         *
         * <p>指定rowSpan，如2行一组</p>
         */
        FIXED_ROW_SPAN,

        /**
         * 按分组键字段分组
         *
         * <p>相同groupKey字段值的行分为一组</p>
         */
        GROUP_BY_KEY
    }
}
