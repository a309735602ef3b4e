/*
 * Md5Round subclass that only passes its owning Md5Digest to the base constructor.
 */
package cn.norvavio.dns;

class Md5RoundF extends Md5Round {

    Md5RoundF(Md5Digest owner) {
        super(owner);
    }
}
