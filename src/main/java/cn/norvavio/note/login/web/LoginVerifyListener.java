/*
 * Callbacks VerifyDialog uses to submit a code, resend one, or choose a provider.
 */
package cn.norvavio.note.login.web;

public interface LoginVerifyListener
{
    void onSubmit(String phone, String verifyCode);
    
    void onResend(String phone);
    
    void onSelectType(String type);
}
