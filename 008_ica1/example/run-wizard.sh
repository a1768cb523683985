#!/bin/bash
# Runs the installer's install or uninstall wizard (InstallerExample) where its system writes are
# confined: in a private mount namespace, /etc, /usr, /var (and /bin, /sbin where they are folders)
# are overlays whose changes land in
# RUN/root (init scripts in /etc/init.d, /etc/slp.conf, /var/icat/icatcleanfile, ...), and the
# rpm and chkconfig commands are the stand-ins of stubs/bin. The install location is RUN/opt/cimagent
# and $D(temp) is RUN/tmp unless given. Nothing outside RUN is changed.
#
#   run-wizard.sh install|uninstall RUN [-screen] [-esscli] [name=value ...]
#
# -esscli lists the ESS CLI (IBMesscli 2.1.0.8) in the rpm stand-in's packages; without it, and
# without checkPrerequisite=NO, the install ends at the prerequisite check.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
repo=$(cd "$here/../.." && pwd)
mode=${1:?install or uninstall}
run=$(mkdir -p "${2:?run folder}" && cd "$2" && pwd)
shift 2
case "$run/" in /etc/*|/usr/*|/var/*) echo "the run folder must not be under /etc, /usr or /var" >&2; exit 1 ;; esac
args=() esscli=no
for a in "$@"; do
    if [ "$a" = -esscli ]; then esscli=yes; else args+=("$a"); fi
done
mkdir -p "$run/tmp" "$run/opt"
for d in etc usr var bin sbin; do mkdir -p "$run/root/$d" "$run/work/$d"; done
db=$run/root/var/lib/rpm-standin/packages
if [ ! -f "$db" ]; then
    mkdir -p "$(dirname "$db")"
    printf 'rpm-build 4.18.0 1\nchkconfig 1.3.5 1\n' > "$db"
fi
if [ $esscli = yes ] && ! grep -q '^IBMesscli ' "$db"; then echo 'IBMesscli 2.1.0.8 1' >> "$db"; fi
[ "$(id -u)" = 0 ] && ns=(unshare -m -p -f --mount-proc) || ns=(unshare -r -m -p -f --mount-proc)
exec "${ns[@]}" /bin/bash -s "$run" "$repo" "$mode" "${args[@]}" <<'INNER'
set -e
run=$1 repo=$2 mode=$3
shift 3
mount --make-rprivate /
for d in etc usr var bin sbin; do
    # /bin and /sbin need their own overlay only where they are folders, not links into /usr
    [ -L "/$d" ] || [ ! -d "/$d" ] || \
        mount -t overlay overlay -o "lowerdir=/$d,upperdir=$run/root/$d,workdir=$run/work/$d" "/$d"
done
cp "$repo/stubs/bin/rpm" /usr/bin/rpm
cp "$repo/stubs/bin/chkconfig" /usr/sbin/chkconfig
[ -d /bin ] && [ ! -e /bin/rpm ] && cp "$repo/stubs/bin/rpm" /bin/rpm
[ -d /sbin ] && [ ! -e /sbin/chkconfig ] && cp "$repo/stubs/bin/chkconfig" /sbin/chkconfig
mkdir -p /etc/init.d
exec java ${WIZARD_JAVA_OPTS:-} -cp "$repo/target/classes:$repo/target/lib/*" com.ibm.itcins.ica1.example.InstallerExample \
    "$mode" "temp=$run/tmp" "installLocation=$run/opt/cimagent" "InstallerDirectory=$repo/008_ica1/example/payload/" "$@"
INNER
