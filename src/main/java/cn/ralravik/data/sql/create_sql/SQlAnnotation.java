package cn.ralravik.data.sql.create_sql;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an entity field as a table column; KEY columns make up the primary key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SQlAnnotation {
    enum Type {
        KEY, NORMAL
    }

    Type value() default Type.NORMAL;
}
