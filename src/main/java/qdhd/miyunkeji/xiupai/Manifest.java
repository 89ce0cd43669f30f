/*
 * Holds one custom permission name as a compile-time string constant.
 */
package qdhd.miyunkeji.xiupai;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="qdhd.miyunkeji.xiupai.permission.JPUSH_MESSAGE";
  }
}
