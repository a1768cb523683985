/* Stand-in for the installer host's log service: lines appended to the chosen output file
 * (standard output while none is chosen). */
package com.installshield.wizard.service.log;

import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogService extends AbstractServiceImplementor {
    private String output;

    public void setLogOutput(String output) throws ServiceException { this.output = output; }

    public void writeToOutput(String line) throws ServiceException {
        if (output == null) {
            System.out.println(line);
            return;
        }
        File f = new File(output);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f, true)) {
            w.write(line + System.lineSeparator());
        } catch (IOException e) {
            throw new ServiceException(2, e.toString());
        }
    }
}
