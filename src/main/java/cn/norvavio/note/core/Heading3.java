/*
 * Heading fixed at level 3 that reports type code 2.
 */
package cn.norvavio.note.core;

public class Heading3 extends Heading {

  public Heading3() {
    super(3);
  }

  @Override
  public int getType() {
    return 2;
  }
}
