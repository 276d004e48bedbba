/*
 * Generates SQLite source text by reflection over the entity classes in sqlClass and prints it to
 * standard output rather than running it. createTable and createAllTable print CREATE TABLE
 * statements, while createClassDao prints a whole DAO class with save, get, delete, c2b and b2c
 * methods built on ContentProxy calls. Both read only fields carrying SQlAnnotation: KEY fields
 * form the primary key and the WHERE clause, NORMAL fields are plain columns, and getSQLType
 * chooses each column type. main runs the DAO generator for the class at index 11.
 */
package cn.ralravik.data.sql.create_sql;

import cn.ralravik.data.sql.entity.DataUpdateStatus;
import cn.ralravik.data.sql.entity.DevDaySport;
import cn.ralravik.data.sql.entity.DevGpsSport;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.data.sql.entity.DevSet;
import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.data.sql.entity.GpsPoint;
import cn.ralravik.data.sql.entity.HeartData;
import cn.ralravik.data.sql.entity.HeartDayData;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.data.sql.entity.SleepSourceData;
import cn.ralravik.data.sql.entity.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 自动输出建表字段,DAO相关 <p/> 用户制作各个实体类的DAO类 <p/> 使用方法: 1.输出建表字段,添加sqlClass一个成员即可
 */
public class CreateTableUtil {

    /**
     * Order in this array matters: main picks an entry by index, and createAllTable prints tables
     * in this order.
     */
    public static final Class[] sqlClass = {UserInfo.class, DevSet.class, DevSport.class, DevMixSport.class, DevDaySport.class,
            DataUpdateStatus.class, SleepData.class, SleepSourceData.class, DevGpsSport.class, GpsPoint.class
            , HeartData.class, HeartDayData.class};

    public static void main(String[] args) {
        // Index 11 is HeartDayData, the last entry; change the index to print another class's DAO.
        createClassDao(sqlClass[11]);
    }

    public static void createClassDao(Class cls) {
        List<Field> fields = new ArrayList<>();
        List<Field> normalFields = new ArrayList<>();
        List<Field> keyFields = new ArrayList<>();

        try {
            // Class.forName runs before anything is printed, so a class the loader can't find ends
            // in the catch below with only a stack trace.
            Class<?> c = Class.forName(cls.getName());
            String className = c.getSimpleName();

            Field[] fs = c.getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                // Fields without SQlAnnotation are skipped, so they get no line in c2b or b2c and
                // never enter the WHERE clause.
                if (f.isAnnotationPresent(SQlAnnotation.class)) {
                    SQlAnnotation sqlAnnotation = f.getAnnotation(SQlAnnotation.class);
                    if (sqlAnnotation != null) {
                        // fields keeps KEY and NORMAL fields together in the order they are met,
                        // so c2b and b2c cover every annotated column; keyFields alone drives the
                        // WHERE clause and the get method's parameters.
                        switch (sqlAnnotation.value()) {
                            case KEY:
                                fields.add(f);
                                keyFields.add(f);
                                break;
                            case NORMAL:
                                fields.add(f);
                                normalFields.add(f);
                                break;
                        }
                    }
                }
            }

            // The leading space lets this one string act as separator and parameter name: "save("
            // + "DevSet" + " mDevSet" gives "save(DevSet mDevSet", and it also names the object in
            // each String.valueOf( mDevSet.getX()) call.
            String qualifiedClassName = " m" + className;

            StringBuilder where = new StringBuilder();
            //生成 selectionArgs 用的 取主键值 的字符串
            StringBuilder values = new StringBuilder();

            //生成 selectionArgs 用的 定义形参 的字符串
            StringBuilder paramString = new StringBuilder();
            //生成 selectionArgs 用的 使用形参 的字符串
            StringBuilder argsName = new StringBuilder();

            // For key fields userId (String) and startTime (long) this yields where "userId = ?
            // and startTime = ?", paramString "String userId,long startTime", and values and
            // argsName holding matching String.valueOf calls; every item but the last gets a
            // trailing comma.
            for (int i = 0; i < keyFields.size(); i++) {
                Field field = keyFields.get(i);

                if (i == 0) {
                    where.append(field.getName() + " = ?");
                } else {
                    where.append(" and " + field.getName() + " = ?");
                }

                if (i == keyFields.size() - 1) {
                    values.append("String.valueOf(" + qualifiedClassName + ".get" + toUpperCaseFirstOne(field.getName()) + "())");

                    paramString.append(field.getType().getSimpleName().toString() + " " + field.getName());
                    argsName.append("String.valueOf(" + field.getName() + ")");
                } else {
                    values.append("String.valueOf(" + qualifiedClassName + ".get" + toUpperCaseFirstOne(field.getName()) + "()),");

                    paramString.append(field.getType().getSimpleName().toString() + " " + field.getName() + ",");
                    argsName.append("String.valueOf(" + field.getName() + "),");
                }
            }

            // Ends with ");" because it is appended last and closes both the array and the query,
            // update or delete call it follows.
            String selectionArgs = "new String [] {" + values.toString() + "});";

            System.out.println("public class " + className + "Dao {");
            System.out.println(" public static boolean save(" + className + qualifiedClassName + "){");

            // The printed save queries by the key, updates a matching row or inserts a new one,
            // and reports success as a result other than -1.
            System.out.println(" Cursor cursor = ContentProxy.query(\" select * from " + className + " where " + where.toString() + "\"," + selectionArgs);
            System.out.println(" int v;");
            System.out.println("if (cursor.moveToNext()) {");
            System.out.println("v = ContentProxy.update(\"" + className + "\"," + "b2c(" + qualifiedClassName + "),\"" + where.toString() + "\"," + selectionArgs);
            System.out.println("}else{");
            System.out.println("v = ContentProxy.insert(\"" + className + "\"," + "b2c(" + qualifiedClassName + "));");
            System.out.println("}");
            System.out.println(" cursor.close();\n  return v != -1;");
            System.out.println("}");


            // The printed getter takes the key fields as typed parameters, converts each with
            // String.valueOf for the selection arguments, returns the first matching row or null,
            // and closes the cursor in finally.
            System.out.println("public static " + className + " get" + toUpperCaseFirstOne(className) + "(" + paramString.toString() + "){");
            System.out.println(" Cursor cursor = ContentProxy.query(\" select * from " + className + " where " + where.toString() + "\",new String [] {" + argsName + "});");
            System.out.println("   try {\n   if (cursor.moveToNext()) {\n" +
                    "            return c2b(cursor);\n" +
                    "        } else {\n" +
                    "            return null;\n" +
                    "        }\n   } finally {\n   cursor.close();\n   }");
            System.out.println("}");

            // The printed delete uses the same WHERE clause and key values as save.
            System.out.println("public static int delete(" + className + qualifiedClassName + "){");
            System.out.println("return ContentProxy.delete(\"" + className + "\", \"" + where.toString() + "\"," + selectionArgs);

            System.out.println("}");
            StringBuilder strc2b = new StringBuilder();
            StringBuilder strb2c = new StringBuilder();

            strc2b.append("public static " + className + " c2b(Cursor cursor) {\n" +
                    className + qualifiedClassName + " = new " + className + "();\n");

            strb2c.append(" public static ContentValues b2c(" + className + qualifiedClassName + ") {\n" +
                    "  ContentValues values = new ContentValues();\n");


            // For each annotated field, c2b reads the column by name and b2c puts it by name. A
            // boolean is read as an int compared with zero; any other type uses the Cursor getter
            // named after its simple type, e.g. int gives getInt, String gives getString, long
            // gives getLong.
            for (Field field : fields) {
                String column = "cursor.getColumnIndex(\"" + field.getName() + "\")";
                String getter = field.getType() == boolean.class ? "cursor.getInt(" + column + ") != 0"
                        : "cursor.get" + toUpperCaseFirstOne(field.getType().getSimpleName()) + "(" + column + ")";
                strc2b.append(" m" + className + ".set" + toUpperCaseFirstOne(field.getName()) + "(" +
                        getter + ");\n");

                strb2c.append("values.put(\"" + field.getName() + "\", m" + className + ".get" + toUpperCaseFirstOne(field.getName()) + "());\n");
            }

            // Both helpers are closed here, after the loop, so every column line lands inside the
            // method body.
            String fun01 = strc2b.append("return m" + className + ";").append("}").toString();
            String fun02 = strb2c.append("  return values;").append("}").toString();

            System.out.println(fun01);
            System.out.println(fun02);

            System.out.println("}");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints one CREATE TABLE statement, or a note, for each class in sqlClass, between a start
     * and an end message.
     */
    public static void createAllTable() {
        System.out.println("开始输出建表语句：");
        for (int i = 0; i < sqlClass.length; i++) {
            createTable(sqlClass[i]);
        }
        System.out.println("建表语句输出结束");
    }

    public static void createTable(Class cls) {
        StringBuilder nomalBuilder = new StringBuilder();
        StringBuilder keyBuilder = new StringBuilder();

        StringBuilder primaryKey = new StringBuilder();

        try {
            Class<?> c = Class.forName(cls.getName());
            String className = c.getSimpleName();

            Field[] fs = c.getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                if (f.isAnnotationPresent(SQlAnnotation.class)) {
                    SQlAnnotation sqlAnnotation = f.getAnnotation(SQlAnnotation.class);
                    if (sqlAnnotation != null) {
                        switch (sqlAnnotation.value()) {
                            case NORMAL:
                                // NORMAL columns are joined with ", " as they are met, e.g. "name
                                // TEXT, age INTEGER".
                                if (nomalBuilder.toString().length() > 0) {
                                    nomalBuilder.append(", " + f.getName() + getSQLType(f.getGenericType().toString()));
                                } else {
                                    nomalBuilder.append(f.getName() + getSQLType(f.getGenericType().toString()));
                                }
                                break;
                            case KEY:
                                // Each KEY column is written with a trailing ", " so that NORMAL
                                // columns can follow directly, and its name joins the
                                // comma-separated primary key list.
                                keyBuilder.append(f.getName() + getSQLType(f.getGenericType().toString()) + ", ");
                                if (primaryKey.length() > 0) {
                                    primaryKey.append("," + f.getName());
                                } else {
                                    primaryKey.append(f.getName());
                                }
                                break;
                        }
                    }
                }

            }

            if (keyBuilder.length() > 0 || nomalBuilder.length() > 0) {
                StringBuilder build1 = new StringBuilder();
                // The separator before PRIMARY KEY depends on what comes last: after NORMAL
                // columns " , " is needed, but after KEY columns only, keyBuilder's trailing ", "
                // already separates it. Key id (int) with normal name (String) gives "CREATE TABLE
                // IF NOT EXISTS X(id INTEGER, name TEXT , PRIMARY KEY (id))"; key id alone gives
                // "X(id INTEGER,  PRIMARY KEY (id))".
                String first = nomalBuilder.length() > 0 ? (" , PRIMARY KEY (") : (" PRIMARY KEY (");
                // KEY columns come first in the statement whatever the declaration order, and with
                // no KEY fields the PRIMARY KEY clause is left out.
                String build0 = build1.append(
                        "CREATE TABLE IF NOT EXISTS " +
                                className + "("
                                + keyBuilder.toString() + nomalBuilder.toString() + (
                                primaryKey.length() > 0 ? first + primaryKey.toString() + ")" : ""
                        ) + ")").toString();
                System.out.println(build0);
            } else {
                // Printed as a Java line comment when the class has no annotated fields.
                System.out.println("//" + className + "没有成员属性或者是属性没有添加注解。");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首字母大写
     */
    public static String toUpperCaseFirstOne(String str) {
        // Needs a non-empty string, since charAt(0) throws on "". "int" becomes "Int" and "userId"
        // becomes "UserId"; a string already starting in upper case is returned unchanged.
        if (Character.isUpperCase(str.charAt(0))) {
            return str;
        } else {
            return (new StringBuilder())
                    .append(Character.toUpperCase(str.charAt(0)))
                    .append(str.substring(1)).toString();
        }
    }

    /**
     * Expects Type.toString() text: a primitive's bare name such as "int", or "class " plus the
     * qualified name for a boxed type. Integer-like types and booleans give INTEGER, String gives
     * TEXT, float and double give REAL, and anything else gives an empty string, leaving that
     * column with no declared type. The leading space separates the type from the column name.
     */
    public static String getSQLType(String type) {
        if (type.equals("boolean") || type.equals("class java.lang.Boolean") ||
                type.equals("byte") || type.equals("class java.lang.Byte") ||
                type.equals("char") || type.equals("class java.lang.Character") ||
                type.equals("int") || type.equals("class java.lang.Integer") ||
                type.equals("long") || type.equals("class java.lang.Long") ||
                type.equals("short") || type.equals("class java.lang.Short")) {
            return " INTEGER";
        } else if (type.equals("class java.lang.String")) {
            return " TEXT";
        } else if (type.equals("double") || type.equals("class java.lang.Double") ||
                type.equals("float") || type.equals("class java.lang.Float")) {
            return " REAL";
        } else {
            return "";
        }
    }
}
