// Stand-in for the OAID library's IOAID (com.github.gzuliyujiang.oaid), under its shrunk name:
// p() = supported, r(getter) = doGet (the answer goes to getter.p(oaid) or getter.q()).
package e7;

public interface b_2 {
    boolean p();

    void r(a6.e_2 getter);
}
