// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.base;

public enum RunEnvType {
    IDC, Gamma, EX, INNERDEV
}
