// Stand-in for afinal's FinalHttp under its short name c_2.
package net.tsz.afinal;

public class c_2 extends FinalHttp {
}
