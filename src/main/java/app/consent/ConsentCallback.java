/*
 * Callback pair that the consent dialog calls after the user accepts or declines.
 */
package app.consent;

public interface ConsentCallback
{
    void accept();

    void decline();
}
