/*
 * Abstract base for the round objects; it only keeps the Md5Digest that created it.
 */
package cn.norvavio.dns;

abstract class Md5Round {
    final Md5Digest owner;
    Md5Round(Md5Digest owner) {
        this.owner = owner;
    }
}
