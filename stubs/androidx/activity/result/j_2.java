// Stands in for an androidx class that is not served here.
package androidx.activity.result;

public class j_2 {
}
