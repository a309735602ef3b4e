/*
 * Md5Round subclass that only passes its owning Md5Digest to the base constructor.
 */
package cn.norvavio.dns;

class Md5RoundH extends Md5Round {

    Md5RoundH(Md5Digest owner) {
        super(owner);
    }
}
