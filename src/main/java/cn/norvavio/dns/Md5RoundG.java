/*
 * Md5Round subclass that only passes its owning Md5Digest to the base constructor.
 */
package cn.norvavio.dns;

class Md5RoundG extends Md5Round {

    Md5RoundG(Md5Digest owner) {
        super(owner);
    }
}
