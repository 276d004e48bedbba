/*
 * Empty serializable type with no fields or behaviour of its own.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;

public class K6_Sleep implements Serializable {
}
