/*
 * Md5Round subclass that only passes its owning Md5Digest to the base constructor.
 */
package cn.norvavio.dns;

class Md5RoundI extends Md5Round {
    Md5RoundI(Md5Digest owner) {
        super(owner);
    }
}
